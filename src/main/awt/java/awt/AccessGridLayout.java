/*
 * Reads a GridLayout's rows, columns and gaps once, in the constructor, by passing its toString
 * text and each tag name to the inherited getTaggedInteger; the getters return those snapshots.
 */
package java.awt;

public class AccessGridLayout extends Accessor
{
	int	rows, cols;
	int	hgap, vgap;

	public AccessGridLayout(GridLayout c)
	{
		String s = c.toString();
		rows = getTaggedInteger(s, "rows");
		cols = getTaggedInteger(s, "cols");
		vgap = getTaggedInteger(s, "vgap");
		hgap = getTaggedInteger(s, "hgap");
	}

	public final int getRows()
		{ return rows; }

	public final int getCols()
		{ return cols; }

	public final int getHGap()
		{ return hgap; }

	public final int getVGap()
		{ return vgap; }

}
