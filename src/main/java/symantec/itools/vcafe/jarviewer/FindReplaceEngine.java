package symantec.itools.vcafe.jarviewer;

import java.awt.TextArea;

//**************************************************
// Helper class
//**************************************************

public class FindReplaceEngine {

	private int m_select_offset;
	private FindReplace FR;

	public FindReplaceEngine( FindReplace fr )
	{
		FR = fr;
	}

	public void FindIt() {

		boolean bFoundit = false;
		FR.setFoundIt( bFoundit );
		boolean bEndTrue = false;
		// Both strings are upper-cased so indexOf finds matches regardless of case; a
		// case-sensitive search then checks the original text.
		String body 	= FR.getBody().getText().toUpperCase();
		String search	= FR.getFind().toUpperCase();
		int len			= search.length();

		while( false == bFoundit && false == bEndTrue )
		{
			int i = body.indexOf( search, FR.getIndex() );

			if ( -1 == i ) {
				bEndTrue = true;
			}
			else
			{
				String s;
				if ( FR.isCase() )
				{
					String find = FR.getFind();
					s = FR.getBody().getText().substring( i, i+len);
					if ( s.equals(find) == true )
						bFoundit = true;
					else
						FR.setIndex( i+len );
				}
				else
					bFoundit = true;


				if ( bFoundit == true )
				{
					// Set the next index to go from, just past this match
					FR.setIndex( i+len );
					// Highlight the string
					FR.getBody().select( i, i+len );
					// Inc the number of occurences
					FR.incOccur();
				}

			}
		}
		FR.setFoundIt( bFoundit );

	}

	/**
	 * Replaces the current selection and returns the offset just past the inserted text.
	 */
	public int ReplaceIt() {
		TextArea ta = (TextArea)FR.getBody();

		// The selection and the replaced range count a line break as one character alike.
		int start = ta.getSelectionStart();
		int end = ta.getSelectionEnd();

		ta.replaceRange(FR.getReplace(), start, end);

		return(start + FR.getReplace().length());
	}

	public void ReplaceAll() {
		FindIt();
		while(FR.isFoundIt()) {

			FR.setIndex(ReplaceIt());
			FindIt();
		}
	}

	/**
	 * Counts the '\n' characters at positions 0 through i inclusive; i must be less than the text
	 * length.
	 */
	public int LinesDown( int i )
	{
		int j = 0;
		String s = FR.getBody().getText();
		for(int k = 0; k <= i; k++)
			if(s.charAt(k) == '\n')
				j++;

		return(j);
	}
}
