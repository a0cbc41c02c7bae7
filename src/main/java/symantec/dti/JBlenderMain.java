/*
 * Starts a request queue for the native window number given as the only argument; any other
 * argument count returns at once.
 */
package symantec.dti;

public class JBlenderMain 
{
   public static void main( String[] args )
   {
   	  if ( args.length != 1 ) return;
   	  int nWnd = Integer.valueOf( args[0] ).intValue();
      new JBlenderReqQueue( nWnd );
   }
}
