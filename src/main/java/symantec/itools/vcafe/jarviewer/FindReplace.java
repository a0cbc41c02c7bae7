/*
 * Holds the state of one find/replace session on a TextComponent: the search and replacement text,
 * option flags, the index to search from, the occurrence count and whether the last search
 * matched. FindReplaceEngine reads the text and options, moves the index past each match, raises
 * the count and sets the found flag.
 */
package symantec.itools.vcafe.jarviewer;

import java.awt.TextComponent;

//**************************************************
// Helper class
//**************************************************

class FindReplace {

	String m_findme;
	String m_replace;
	boolean m_matchCase;
	boolean m_selectedArea;
	boolean m_replaceAll;
	boolean m_cancel;
	boolean m_foundIt;
	boolean m_replaceIt;
	int m_numoccur;
	/**
	 * Starts at 0 by default, so the first search runs from the start of the text; the engine then
	 * moves it just past each match or replacement.
	 */
	int m_current_index;
	TextComponent m_body;

	public FindReplace( String find,  TextComponent body ) {
		// The replacement defaults to the empty string, so replacing through this instance deletes
		// the match.
		this( find, "", body );
	}
	public FindReplace( String find, String replace, TextComponent body ) {
		setFind(find);
		setReplace(replace);
		setBody(body);
	}

	public void setReplaceIt(boolean b)
	{
		m_replaceIt = b;
	}
	public boolean isReplaceIt() { return m_replaceIt; }

	public void setBody(  TextComponent body ) {
		m_body = body;
	}
	public  TextComponent getBody() {
		return m_body;
	}
	public void setFind(  String s ) {
		m_findme = s;
	}
	public String getFind() {
		return m_findme;
	}
	public void setReplace(  String s ) {
		m_replace = s;
	}
	public String getReplace() {
		return m_replace;
	}
	public void setIndex( int i ) {
		m_current_index = i;
	}
	public int getIndex() {
		return m_current_index;
	}
	public void setFoundIt( boolean b ) {
		m_foundIt = b;
	}
	public boolean isFoundIt() {
		return m_foundIt;
	}
	public void setOccur( int i ) {
		m_numoccur = i;
	}
	public int getOccur() {
		return m_numoccur;
	}
	public void incOccur() {
		m_numoccur++;
	}
	public void setCase( boolean b ) {
		m_matchCase = b;
	}
	public boolean isCase() {
		return m_matchCase;
	}
	public void setSelectArea( boolean b ) {
		m_selectedArea = b;
	}
	public boolean isSelectArea() {
		return m_selectedArea;
	}
	public void setReplaceAll( boolean b ) {
		m_replaceAll = b;
	}
	public boolean isReplaceAll() {
		return m_replaceAll;
	}
	public void setCancel( boolean b ) {
		m_cancel = b;
	}
	public boolean isCancel() {
		return m_cancel;
	}
};
