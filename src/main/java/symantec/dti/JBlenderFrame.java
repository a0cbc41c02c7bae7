/*
 * Embedded frame hosted in a native parent window, holding one design panel that fills it. The
 * constructor sizes the frame from the edge coordinates in its parameters, adds the panel at
 * Center with the grid settings and shows it. Later grid changes and resizes are forwarded to that
 * panel.
 */
package symantec.dti;

import sun.awt.windows.WEmbeddedFrame;

class JBlenderFrame extends WEmbeddedFrame
{
	JBlenderFrame(JBlenderFrameCreateParams fp)
	{
		super( fp.parent );

		m_frame_param = fp;

		setTitle("Blender Frame");


		// Width and height come from the edges: left 10 and right 110 give a width of 100.
		reshape( m_frame_param.left, m_frame_param.top,                                       // x, y
				   m_frame_param.right - m_frame_param.left, m_frame_param.bottom - m_frame_param.top );// dx, dy

		m_panel = new JBlenderPanel(m_frame_param.parent );
		m_panel.SetGridInfo(m_frame_param.displayGrid, m_frame_param.gridWidth, m_frame_param.gridHeight, false);
		add( "Center", m_panel );


		pack();
		show();


	}


	JBlenderPanel GetPanel()
	{
		return m_panel;
	}

	public void removeAll()
	{
		// The panel's design interface is cleared and the reference dropped before the children
		// are removed.
		m_panel.ClearPanelDesignInterface();
		m_panel = null;
		super.removeAll();
	}


	public void OnGridChanged(boolean disp, int gridWidth, int gridHeight)
	{
		m_panel.SetGridInfo(disp, gridWidth, gridHeight, true);
	}

	public synchronized void resize( int width, int height )
	{

		super.resize(width, height);

		// m_panel is null after removeAll, so resize then only resizes the frame.
		if (m_panel != null)
		{
		    m_panel.resize( width, height );
			m_panel.invalidate();
			m_panel.doLayout();
		}
	}


	private JBlenderPanel              m_panel;
	private JBlenderFrameCreateParams  m_frame_param;

}
