/*
 * Shows a test window whose two-column grid pairs labels with text fields for proxy and firewall
 * hosts and ports, plus choice lists for network and class access. A Close button below the grid
 * hides the frame. Nothing here reads the entered values.
 */
package symantec.dti;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class TestFrame extends Frame {
	TextField proxyHost;
	TextField proxyPort;
	TextField firewallHost;
	TextField firewallPort;
	Choice networkMode;
	Choice accessMode;

	TestFrame() {
		this.setTitle("This is a test JBlender frame");
		Container p1 = new Panel();
		// Zero rows with two columns makes the grid grow a row per label/field pair, so each label
		// sits beside its field.
		p1.setLayout(new GridLayout(0, 2));
		p1.add(new Label("Http proxy server:"));
		p1.add(proxyHost = new TextField());
		p1.add(new Label("Http proxy port:"));
		p1.add(proxyPort = new TextField());
		p1.add(new Label("Firewall proxy server:"));
		p1.add(firewallHost = new TextField());
		p1.add(new Label("Firewall proxy port:"));
		p1.add(firewallPort = new TextField());
		p1.add(new Label("Network access:"));
		p1.add(networkMode = new Choice());
		networkMode.addItem("None");
		networkMode.addItem("Applet Host");
		networkMode.addItem("Unrestricted");
		p1.add(new Label("Class access:"));
		p1.add(accessMode = new Choice());
		accessMode.addItem("Restricted");
		accessMode.addItem("Unrestricted");

		this.add("Center", p1);
		Container p2 = new Panel();
		p2.add(new Button("Close"));
		this.add("South", p2);
		this.move(200, 150);
		this.pack();
	}

	/**
	 * Handles events the old AWT way: a button's action argument is its label, so "Close" hides
	 * the frame and returns true; any other event returns false so it is passed on.
	 */
	public boolean action(Event evt, Object what) {
		if ("Close".equals(what)) {
			this.hide();
			return true;
		}
		return false;
	}
}
