/*
 * Keeps a list of registered view states and applies one on request. Each state names one or two
 * panels to show or hide, a control, and a label for that control. registerState appends a state
 * and returns its index. setState applies any registered index, and goToNextState steps through
 * the states in order, wrapping to the first. Applying a state sets the panels' visibility,
 * validates the container, then sets the label text on the control.
 */
package symantec.itools.vcafe.jarviewer;

import java.awt.Container;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.awt.LabelButton;

public class ViewState {
    public static final int SHOW_BOTH = 1;
    public static final int SHOW_ONE_HIDE_OTHER = 2;
    public static final int HIDE_BOTH = 3;
    public static final int SHOW_ONE = 4;
    public static final int HIDE_ONE = 5;


    class Astate {
	int state_type;
	Object control;
	String label;
	Panel pan1;
	Panel pan2;

	public Astate(int s_t, Object c, String l_a, Panel p1, Panel p2) {
	    state_type = s_t;
	    control = c;
	    label = l_a;
	    pan1 = p1;
	    pan2 = p2;
	}
    }


    /**
     * Index of the last applied state, or -1 until a setState call succeeds; goToNextState refuses
     * to move until then.
     */
    private int m_current_state;
    /**
     * Highest registered index rather than a count: -1 when nothing is registered, 2 after three
     * registrations. The array holds ten states, indices 0 to 9.
     */
    private int m_possible_states;
    private Astate[] m_statelist;
    private Container m_contain;


    

    public ViewState(Container c) {
        m_possible_states = -1;
        m_current_state = -1;
	m_contain = c;
	m_statelist = new Astate[10];
    }
        

    public int getCurrentState() {
	return m_current_state;
    }

    public int getPossibleStates() {
	return m_possible_states;
    }

    
    public int registerState(Object c, String str, Panel pan1, Panel pan2, int code) {
	m_possible_states++;
	Astate a = new Astate(code, c, str, pan1, pan2);
	m_statelist[m_possible_states] = a;
	return m_possible_states;
    }


    public boolean setState(int count) {
	// Accepts only 0 through the last registered index. The state is applied before its index is
	// recorded.
	if ((count <= m_possible_states) && (count > -1)) {
	    Astate a = m_statelist[count];
            doChange(a);
            m_current_state = count;
	    return true;
	} else {
	    return false;
        }   
    }


    public boolean goToNextState() {
	if (m_current_state == -1) return false;
       m_current_state++;
       // Wraps past the last registered state; for example, with states 0 to 2, a step from 2 goes
       // back to 0.
       if (m_current_state > m_possible_states) m_current_state = 0;
       Astate a = m_statelist[m_current_state];
       doChange(a);
       return true;
    }



    void doChange(Astate a) {
            // SHOW_ONE and HIDE_ONE use only pan1, so pan2 is not read for them. An unknown code
            // changes no panel, but the label is still set.
            switch(a.state_type) {
	    case SHOW_BOTH: 
		a.pan1.setVisible(true);
		a.pan2.setVisible(true);
		m_contain.validate();
		break;
	    case SHOW_ONE_HIDE_OTHER:
		a.pan1.setVisible(true);
		a.pan2.setVisible(false);
		m_contain.validate();
		break;
	    case HIDE_BOTH:
		a.pan1.setVisible(false);
		a.pan2.setVisible(false);
		m_contain.validate();
		break;
	    case SHOW_ONE:
		a.pan1.setVisible(true);
		m_contain.validate();
		break;
	    case HIDE_ONE:
		a.pan1.setVisible(false);
		m_contain.validate();
		break;
	    default:
		break;
	    }
	    try {
		 ((LabelButton)a.control).setText(a.label);
		 m_contain.validate();
	    } catch (PropertyVetoException ex) {
		System.out.println("Couldn't set label");
	    }
    }                
		     
		     
}
