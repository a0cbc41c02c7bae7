package symantec.beans;

/**
 * Stand-in for the vendor's bean utility class symantec.beans.Beans (not available): only the
 * design-time switch the form designer calls, handed on to java.beans.Beans.
 */
public class Beans
{
	public static void setDesignTime(boolean isDesignTime)
	{
		java.beans.Beans.setDesignTime(isDesignTime);
	}
}
