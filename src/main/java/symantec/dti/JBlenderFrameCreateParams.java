/*
 * Plain holder for a native parent handle, a selection window value, bounds given as left, top,
 * right and bottom edges, and grid settings.
 */
package symantec.dti;

class JBlenderFrameCreateParams
{
	public int     parent;                   // native handle of the parent window
	public int     selectionwnd;
	public int     left;
	public int     top;
	public int     right;
	public int     bottom;
	public boolean displayGrid;
	public int gridWidth;
	public int gridHeight;
}
