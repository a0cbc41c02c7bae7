/*
 * Hosts the Java side of a native visual designer: the native code hands over requests, and this
 * code creates, places, edits and removes AWT components at design time. A static entry point
 * takes the project class loader and an object argument, fetches a request through a native call,
 * passes it to a dispatcher that picks a handler by request code, and hands the filled-in request
 * back through another native call. The constructor must run first, because it sets the shared
 * instance every request goes through. Static tables map each component to its design-time
 * interface and each interface to its property list, and property sets can be queued between batch
 * start and end requests.
 */
package symantec.dti;

import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.StdAwtListDesignTimeInterface;
import java.awt.StdAwtPanelDesignTimeInterface;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.beans.Beans;
import symantec.itools.vcafe.beanhelp.SimpleClassLoader;

/**
 * Every call from native code goes through the one instance stored in singleton, so only one queue
 * can be served at a time; making a second instance sends later requests to it.
 */
public class JBlenderReqQueue {
        static JBlenderReqQueue singleton = null;
        /**
         * Compile-time constant; nothing shown reads it, and debug output is controlled by the
         * separate runtime flag below.
         */
        static final boolean DEBUG = true;

        // following are for calling debugln to write the stream to a file
        private static PrintStream debugStream = null;
        private static Object debugLock = new Object();
        private static boolean debug;

        /**
         * Writes the message followed by a stack trace of the calling point, so each line in the
         * log shows which code path produced it.
         */
        public static void debugln(String s)
        {
                // Returns at once unless the debug flag has been set, so in normal runs no file is
                // opened and no trace is built.
                if (!debug) return;
                // Serialises writers so that lazily opening the stream happens once and messages
                // from different threads don't interleave.
                synchronized(debugLock)
                {
                        if (debugStream == null) {
                                // The log file is opened only on the first logged message; if
                                // opening throws for any reason, output goes to standard out from
                                // then on.
                                try {
                                        debugStream = new PrintStream(new FileOutputStream("jblender.txt"));
                                } catch (Throwable t) {
                                        debugStream = System.out;
                                }
                        }
                        debugStream.println( s );
                        (new Exception("Stack Trace")).printStackTrace(debugStream);
                        // Flushes after each message so the log is complete up to the last call
                        // even if the process dies.
                        debugStream.flush();
                }
        }

        /**
         * Queue id passed to the constructor.
         */
        private int m_queue_param;

        /**
         * Non-null only between a batch-start and a batch-end request; while it is set, fast
         * property sets are queued instead of applied.
         */
        private Queue SetPropertyReqQueue;

        // holds hashtables of property info for quick access, keyed by design-time interface class
        Hashtable hashedProperties = new Hashtable();


        /**
         * One group shared by every radio button made through this instance, so all of them are
         * mutually exclusive with each other.
         */
        private CheckboxGroup checkboxgroup = new CheckboxGroup();

        /**
         * Set again at the start of each request; null means classes are loaded through
         * SimpleClassLoader.ourLoader instead.
         */
        private static SimpleClassLoader projectClassLoader = null;

        /**
         * Maps a design-time interface to the property list last returned for it; entries are
         * added when a control is created or queried and dropped when its control or frame is
         * deleted.
         */
        private static Hashtable m_PropTable = new Hashtable();

        /**
         * Maps each placed component to its design-time interface so other code can find the
         * interface from the component via getDTI and clean up via removeDTI.
         */
        private static Hashtable m_controlList = new Hashtable();

        /**
         * Registers itself as the shared instance before connecting, so that requests arriving
         * through the native connection already find singleton set.
         */
        JBlenderReqQueue(int in_queue_id)
        {
                singleton = this;             // pointer to a this
                m_queue_param = in_queue_id;  // the jblender queue id
                Connect();                    // go connect to queue
                // Puts the bean framework into design mode for every component this process
                // creates.
                Beans.setDesignTime(true);    // force designer mode
        }

        /**
         * Native entry point for one request; it runs the fetch, process and return steps in that
         * order on the same request object.
         */
        public static void processRequest1(Object pcl, Object obj)
        {
                JBlenderRequest r = new JBlenderRequest();
                // Cleared first so a loader from an earlier request is never reused; a null pcl
                // casts without error and leaves it null as well.
                projectClassLoader = null;
                try
                {
                        projectClassLoader = (SimpleClassLoader)pcl;
                } catch (ClassCastException ex)
                {
                        // An argument of the wrong type is logged and ignored, falling back to the
                        // default loader when classes are loaded later.
                        debugln( ex.toString() );
                        projectClassLoader = null;
                }

                singleton.GetRequest(r);      // gets request from queue

                // Assigned after GetRequest so the caller's object replaces whatever the native
                // fetch put in this slot; handlers such as control creation read it as a name
                // string.
                r.m_param_obj_1 = obj;

                singleton.processRequest(r); // process the request

                singleton.PutRequest(r);             // puts request on queue
        }
        static int count = 0;
        static long lastGC = 0;

        /**
         * Runs the handler for r.m_request and leaves the outcome in r.m_result; a request code
         * not listed in the switch does nothing and still reports kResOk.
         */
        void processRequest(JBlenderRequest r)
        {
                // Every 50th request it considers a garbage collection, but only if more than a
                // second passed since the previous 50-request mark.
                if (++count>=50) {
                     if ((System.currentTimeMillis() - lastGC) > 1000) {
                        System.gc();
                     }
                     // The timestamp moves on at every 50-request mark, even when no collection
                     // ran. For example, marks at 0.5 s and 1.2 s after the last one both skip the
                     // collection, because each is measured only from the mark before it.
                     lastGC = System.currentTimeMillis();
                    count = 0;
                }
                try {
                    // Set before dispatch so that handlers only need to write the result when they
                    // fail.
                    r.m_result = JBlenderRequest.kResOk;   // assume no error (yet)

                    switch( r.m_request )
                    {
                        case JBlenderRequest.kReqQuit:
                            HandleQuit(r);
                            break;

                        case JBlenderRequest.kReqCreateFrame:
                            HandleCreateFrame(r);
                            break;

                        case JBlenderRequest.kReqDeleteFrame:
                            HandleDeleteFrame(r);
                            break;

                        case JBlenderRequest.kReqCreateFrameParams:
                            HandleCreateFrameParams(r);
                            break;

                        case JBlenderRequest.kReqCreateControl:
                            HandleCreateControl(r);
                            break;

                        case JBlenderRequest.kReqGetControlInfo:
                            HandleGetControlInfo(r);
                            break;

                        case JBlenderRequest.kReqDeleteControl:
                            HandleDeleteControl(r);
                            break;
                        case JBlenderRequest.kReqMoveComponent:
                            HandleMoveComponent(r);
                            break;
                        case JBlenderRequest.kReqSizeComponent:
                            HandleSizeComponent(r);
                            break;
                        case JBlenderRequest.kReqReshapeComponent:
                            HandleReshapeComponent(r);
                            break;
                        case JBlenderRequest.kReqGetComponent:
                            HandleGetComponent(r);
                            break;
                        case JBlenderRequest.kReqSendFrameGridChange:
                            HandleFrameGridChange(r);
                            break;
                        case JBlenderRequest.kReqResizeFrame:
                            HandleFrameResize(r);
                            break;
                        case JBlenderRequest.kReqComponentDrawFeedBack:
                            HandleDrawFeedBack(r);
                            break;
                        case JBlenderRequest.kReqPropertyBatchStart:
                            HandlePropertyBatchStart(r);
                            break;
                        case JBlenderRequest.kReqPropertyBatchEnd:
                            HandlePropertyBatchEnd(r);
                            break;
                        case JBlenderRequest.kReqMouseClick:
                            HandleMouseClick(r);
                            break;
                        case JBlenderRequest.kReqGetMethodList:
                            HandleGetMethodList(r);
                            break;
                        case JBlenderRequest.kReqInvokeMethod:
                            HandleInvokeMethod(r);
                            break;
                        case JBlenderRequest.kReqFastSetProperty:
                            HandleFastSetProperty(r);
                            break;
                        case JBlenderRequest.kReqFastSetDynamicProperty:
                            HandleFastSetDynamicProperty(r);
                            break;
                        case JBlenderRequest.kReqGetNativeContainer:
                            HandleGetNativeContainer(r);
                            break;
                    }
                } catch( Throwable e )
                {
                    debugln("JBlender Exception (req=" + r.m_request + ") :");
                    r.m_result = JBlenderRequest.kResErr;  // result is error
                }
        }

        private void HandleQuit(JBlenderRequest r)
        {
                /* does not need to do anything */
        }

        /**
         * Must come before a create-frame request: the caller fills the returned block, and
         * HandleCreateFrame fails without it.
         */
        private void HandleCreateFrameParams(JBlenderRequest r)
        {
                r.m_createFrameParams = new JBlenderFrameCreateParams();  /* create a frame create param block */
        }

        /**
         * Returns the new frame, its panel and the panel's design-time interface in the request,
         * so later requests can name the panel as a container.
         */
        private void HandleCreateFrame(JBlenderRequest r)
        {
                if( r.m_createFrameParams != null )
                {
                    JBlenderFrame f = new JBlenderFrame(r.m_createFrameParams);
                        JBlenderPanel p = f.GetPanel();

                        r.m_frame = f;
                        r.m_panel = p;
                        r.m_designTimeInterface = p.GetPanelDesignInterface();
                } else
                {
                        debugln("No Creation params specified for frame");
                        r.m_result = JBlenderRequest.kResErr;
                }
        }

        /**
         * Expects r.m_frame to be a JBlenderFrame; the cast throws otherwise and the request ends
         * in an error.
         */
        private void HandleDeleteFrame(JBlenderRequest r)
        {
            r.m_frame.dispose();

            // Drops the panel's cached property list before the panel is emptied, because the key
            // is the panel's design-time interface, reached through the frame.
            m_PropTable.remove( ((JBlenderFrame) r.m_frame).GetPanel().GetPanelDesignInterface());
                /* remove the controls in the panel (this frees the native components) */
            ((JBlenderFrame) r.m_frame).GetPanel().removeAll();
                /* remove the panel of the frame */
            r.m_frame.removeAll();
                // Asks for a collection right away so the native resources of the removed
                // components can be released.
                System.gc();
        }

        /**
         * With no design-time interface given, the request succeeds but returns no property list.
         */
        private void HandleGetControlInfo(JBlenderRequest r)
        {
                if( r.m_designTimeInterface != null )        // if we have a dti to the required component
                {
                        r.m_propInfo = r.m_designTimeInterface.GetPropertyList();
                        r.m_eventInfo = null;    // java does not have any events
                        r.m_codeTemplate = null; // java does not have any code templates
                       // Caches the list only when one exists.
                       if (r.m_propInfo != null)  // put this dti's property info in the hash table
                            m_PropTable.put( r.m_designTimeInterface, r.m_propInfo );

                    // Native set-up runs on every query, not only when the control is created.
                    initComponent(r.m_designTimeInterface.GetComponent());
                }
        }
        /**
         * Creates a design-time interface for the class named in m_param_str_1 and, when a panel
         * is given, creates the component inside it at the requested place and size.
         */
        private void HandleCreateControl(JBlenderRequest r)
        {
                try{
                        r.m_designTimeInterface = CreateDesignTimeInterface(r.m_param_str_1);
                } catch (Throwable t) {
                        // A failure while creating the interface does not fail the request; a
                        // placeholder component carrying the requested name is used instead.
                        System.out.println("Exception while creating design-time component:");
                        t.printStackTrace();
                        r.m_designTimeInterface =
                            new DefaultAwtComponentDesignTimeInterface(
                                  new BogusComponent(r.m_param_str_1), r.m_param_str_1
                               );
                }
        
                // The same placeholder is used when no interface could be found for the name, for
                // example for an unknown class or one that is not a Component.
                if (r.m_designTimeInterface == null) {
                        System.out.println("Cannot create "+r.m_param_str_1+", substituting default component.");
                        r.m_designTimeInterface =
                            new DefaultAwtComponentDesignTimeInterface(
                                  new BogusComponent(r.m_param_str_1), r.m_param_str_1
                               );
                        r.m_result = r.m_designTimeInterface == null ? JBlenderRequest.kResErr : JBlenderRequest.kResOk;
                }

                if( r.m_designTimeInterface != null )
                {
                        r.m_propInfo = r.m_designTimeInterface.GetPropertyList();
                        r.m_eventInfo = null;    /* java does not have any events */
                        r.m_codeTemplate = null; /* java does not have any code templates */

                        // With no panel, only the property list is returned and no component is
                        // created.
                        if( r.m_panel != null )
                        {
                                /* no need to do lookups in container as the panel should be the real container */
                                int x = r.m_param_int_1;      // x coordinate of the component
                                int y = r.m_param_int_2;      /* y coordinate of component */
                                int dx = r.m_param_int_3;     /* width of component */
                                int dy = r.m_param_int_4;     /* heigth of component */
                                int nIndex = r.m_param_int_5; /* the location where to insert the new control in the container */
                                Container cont = r.m_panel;   /* cont is the container that is going to get the new control (in the case of a form it would be a panel) */

                                // An index past the end means append. For example, with 3 children
                                // an index of 5 becomes -1.
                                if( nIndex >= cont.getComponentCount() ) nIndex = -1;

                                Point P1 = new Point(x, y);   // points in Java must be relative to parent
                                // Absolute coordinates are converted by subtracting the location
                                // of each container from cont up to, but not including, the
                                // enclosing JBlenderPanel. For example, a panel at (10,20) inside
                                // it turns (50,60) into (40,40); if cont is the JBlenderPanel
                                // itself, nothing is subtracted.
                                if (r.m_AbsOrRel)              // convert absolute coordinates to ones relative to the container
                                {
                                   Container cont2 = cont;
                                   while (cont2 != null && !(cont2 instanceof JBlenderPanel))
                                   {
                                      Point Pcont = cont2.getLocation();    // get  relative point of container
                                      P1.translate( -Pcont.x, -Pcont.y );
                                      cont2 = cont2.getParent();
                                   }
                                }
                                Dimension size = new Dimension(dx, dy);
                                // m_param_str_2 and the caller's object, cast to String, are
                                // passed on to the interface unchanged; a non-String object makes
                                // the cast throw and the request fail.
                                Component result = r.m_designTimeInterface.CreateComponent(r.m_param_str_2, r.m_panel, P1, size, nIndex, (String)r.m_param_obj_1);

                                // The interface may place the component differently from what was
                                // asked, so its real offset from the JBlenderPanel is measured and
                                // the difference is taken off.
                                if (r.m_AbsOrRel && result != null)
                                {
                                   // need to fixup position of new control and give it's parent relative coordinates
                                   Point P2 = new Point(0, 0);
                                   Component cont2 = result;
                                   // Sums locations from the new component up through its parents.
                                   // This requires the component to sit under a JBlenderPanel;
                                   // otherwise getParent eventually returns null and the request
                                   // ends in an error.
                                   while (! (cont2 instanceof JBlenderPanel))
                                   {
                                      Point Pcont = cont2.getLocation();
                                      P2.translate( Pcont.x, Pcont.y );
                                      cont2 = cont2.getParent();
                                   }
                                   // now we have position of component relative to parent
                                   int x_delta = P2.x - x;
                                   // For example, a request for (50,60) that ends up at (55,60)
                                   // gives a delta of (5,0), so the component is moved 5 pixels
                                   // left.
                                   int y_delta = P2.y - y;

                                   Point C1 = result.getLocation();  // get the component's location so we can offset it
                                   result.setLocation(C1.x-x_delta, C1.y-y_delta );
                                }

                                if( result != null )    /* result can be null for example if invisible component was added to container */
                                {
                                        result.setVisible(true);
                                        if( r.m_propInfo != null )
                                                m_PropTable.put( r.m_designTimeInterface, r.m_propInfo );
                                        // Registering the component here is what lets getDTI and
                                        // removeDTI find its interface later.
                                        m_controlList.put(result, r.m_designTimeInterface);
                                    initComponent(result);
                                    // unlock components that are part of TabPanel
                                    cont = result.getParent();
                                    // When the parent uses CardLayout, as tabbed containers do,
                                    // the last card is shown so the new component is the visible
                                    // one.
                                    if( cont.getLayout() != null && cont.getLayout() instanceof CardLayout )
                                    {
                                        CardLayout L = (CardLayout) cont.getLayout();
                                        L.last(cont);                // show the newly added card
                                    }
                                }
                                // Re-read because result may be null; only a component that was
                                // really added has its parent laid out and repainted.
                                cont = (result != null) ? result.getParent() : null;
                                if (cont != null) {
                                    result.invalidate();
                                    cont.invalidate();
                                    cont.validate();
                                    cont.repaint();
                                }

                                // The frame is revalidated when one is given, otherwise the panel,
                                // so the whole design surface takes up the new layout.
                                if (r.m_frame != null ) {
                                   r.m_frame.invalidate();
                                   r.m_frame.validate();
                                }
                                else {
                                   r.m_panel.invalidate();
                                   r.m_panel.validate();
                                }

                                // Inside a ScrollPane the component is set to the origin at the
                                // requested size, overriding any position computed above.
                                if( r.m_panel instanceof ScrollPane && result != null )
                                        result.setBounds(0,0,dx,dy);
                        }
                }
        }

        /**
         * Removes the interface's component from the panel and from its real parent, then drops
         * its table entries.
         */
        private void HandleDeleteControl(JBlenderRequest r)
        {
                // if component does not exist (already deleted) return
                Component c = r.m_designTimeInterface.GetComponent();
                debugln("HandleDeleteControl:1");
                // Without a panel the request does nothing and the tables keep their entries.
                if( r.m_panel == null ) return;
                debugln("HandleDeleteControl:2");

                Container cont = r.m_panel;
                if( cont == null ) return;   // component was moved out does not have parent
                debugln("HandleDeleteControl:3");
                debugln("HandleDeleteControl:4 "+cont+" "+c);

                // unlock other components that are part of a TabPanel
                cont = c.getParent();
                // In a CardLayout parent the previous card is shown first, so some card stays
                // visible after this one is removed.
                if( cont != null && cont.getLayout() != null && cont.getLayout() instanceof CardLayout )
                {
                        CardLayout L = (CardLayout) cont.getLayout();
                        L.previous(cont);
                }

                cont = r.m_panel;
                // Removing from the panel first covers direct children; if the component sits
                // deeper, this call has no effect on it and the parent lookup below handles it.
                cont.remove( c );

                // remove component from the correct container
                cont = c.getParent();
                // Null when the first removal already detached the component; otherwise it still
                // sits in a nested container and is removed there.
                if( cont != null )
                {
                        cont.remove( c );
                        cont.invalidate();
                        cont.validate();
                }

                debugln("HandleDeleteControl:7");
                r.m_panel.invalidate();
                r.m_panel.validate();
                debugln("HandleDeleteControl:8");
                r.m_panel.repaint();

                // Done last, using the component reference taken at the start, so the lookup key
                // is still valid.
                removeDTI(c);
        }

        private void HandleMoveComponent(JBlenderRequest r)
        {
                Component c = r.m_designTimeInterface.GetComponent();
                // Takes the new position in m_param_int_1 and m_param_int_2 in the parent's
                // coordinates; unlike reshape, nothing is converted.
                c.move(r.m_param_int_1, r.m_param_int_2);
            c.invalidate();
            c.validate();
        }

        private void HandleSizeComponent(JBlenderRequest r)
        {
                Component c = r.m_designTimeInterface.GetComponent();
                // Width and height come from m_param_int_1 and m_param_int_2.
                c.resize(r.m_param_int_1, r.m_param_int_2);
            c.invalidate();
            c.validate();
        }

        /**
         * Passes the click point to the interface and returns 1 in m_param_int_1 if the interface
         * reported true, else 0.
         */
        private void HandleMouseClick(JBlenderRequest r)
        {
                Component c = r.m_designTimeInterface.GetComponent();
                Container cont = c.getParent();
                // actual logic to be injected in m_designTimeInterface
                ControlDesignTimeInterface dti = r.m_designTimeInterface;
                r.m_param_int_1 = dti.mouseClick(r.m_param_int_1, r.m_param_int_2)?1:0;
        }
        /**
         * Incoming x and y are relative to the enclosing JBlenderPanel and are rebased on the
         * component's parent by subtracting each parent's location below the panel. For example, a
         * parent at (10,10) turns (30,40) into (20,30).
         */
        private void HandleReshapeComponent(JBlenderRequest r)
        {
                Component c = r.m_designTimeInterface.GetComponent();
                // get correct bounds
                Container cont = c.getParent();
                while (cont != null && !(cont instanceof JBlenderPanel))
                {
                   Point P = cont.getLocation();
                   // The request fields are rewritten in place, so after the call they hold the
                   // parent-relative position.
                   r.m_param_int_1 -= P.x;
                   r.m_param_int_2 -= P.y;
                   cont = cont.getParent();
                }
                c.setBounds(r.m_param_int_1, r.m_param_int_2, r.m_param_int_3, r.m_param_int_4);

                c.invalidate();
                cont = c.getParent();
                if(cont != null) {
                    cont.invalidate();
                    cont.validate();
                }
                /* the following is needed so for example draw rect will be properly invalidated */
                if (r.m_frame != null)
                {
                   ((JBlenderFrame)r.m_frame).GetPanel().repaint();
                   // The frame's panel is repainted so that drawn feedback such as the selection
                   // rectangle, not only the component, is refreshed.
                   r.m_frame.validate();
                }

        }

        /**
         * During a batch the request is only queued; the layout refresh below still runs now,
         * before the queued value is applied.
         */
        private void HandleFastSetDynamicProperty(JBlenderRequest r)
        {
            if( SetPropertyReqQueue != null )
                SetPropertyReqQueue.enter(r);
            else
                HandleFastSetDynamicProperty2(r);

            Container cont = r.m_designTimeInterface.GetComponent().getParent();
            r.m_designTimeInterface.GetComponent().invalidate();
            if( cont != null )
            {
                cont.invalidate();
                cont.validate();
            }
        }

        /**
         * Same deferral as the dynamic case: inside a batch the value is applied at batch end,
         * outside one it is applied at once.
         */
        private void HandleFastSetProperty(JBlenderRequest r)
        {
            if( SetPropertyReqQueue != null )
                SetPropertyReqQueue.enter(r);
            else
                HandleFastSetProperty2(r);

            Container cont = r.m_designTimeInterface.GetComponent().getParent();
            r.m_designTimeInterface.GetComponent().invalidate();
            if( cont != null )
            {
                cont.invalidate();
                cont.validate();
            }
        }

        private void HandlePropertyBatchStart(JBlenderRequest r)
        {
                // Starting a new batch while one is open replaces the queue, and requests already
                // queued in it are never applied.
                SetPropertyReqQueue = new Queue();
        }

        /**
         * Applies all queued property requests in order; one that throws gives -1 once all are
         * done. Each distinct parent container is then revalidated only once, however many of its
         * children changed. The batch ends by clearing the queue, so later requests apply at once.
         */
        private void HandlePropertyBatchEnd(JBlenderRequest r)
        {
                JBlenderRequest t;

                // A batch end without a matching start does nothing.
                if( SetPropertyReqQueue == null ) return;

                // Keyed by parent container, so a parent whose children were set many times
                // appears once; the stored interface values are never read.
                Hashtable hash = new Hashtable();

                while( !SetPropertyReqQueue.empty() )
                {
                        t = (JBlenderRequest) SetPropertyReqQueue.leave();

                        try{
                            // Hashtable rejects a null key, so a component with no parent throws
                            // here and is simply left out of the revalidation.
                            hash.put( t.m_designTimeInterface.GetComponent().getParent(), t.m_designTimeInterface );
                        } catch (Exception e) {}

                        // A set that throws fails the batch end but not the sets after it.
                        try{
                        switch( t.m_request )
                        {
                        case JBlenderRequest.kReqFastSetProperty:
                            HandleFastSetProperty2(t);
                            break;
                        case JBlenderRequest.kReqFastSetDynamicProperty:
                            HandleFastSetDynamicProperty2(t);
                            break;
                        }
                        } catch (Throwable e) {
                            r.m_result = JBlenderRequest.kResErr;
                        }
                        t.m_designTimeInterface.GetComponent().invalidate();    // want to do this for all commands in list
                }

                // revalidate every container that was affected
                Enumeration Enum = hash.keys();
                Container c;
                while( Enum.hasMoreElements() )
                {
                        c = null;
                        try{
                           // Keys are always getParent() results, which are Containers, so the
                           // cast guard is a formality.
                           c = (Container) Enum.nextElement();
                        } catch (ClassCastException e) {}
                        if( c != null )
                        {
                                c.invalidate();
                                c.validate();
                        }
                }

                SetPropertyReqQueue = null;
        }

        /**
         * Looks a property up by name, not by position. The table is built once per interface
         * class from the first instance's property list and then reused for every instance of that
         * class.
         */
        private Hashtable GetHashedPropertyList(ControlDesignTimeInterface dti)
        {
            Hashtable result = (Hashtable) hashedProperties.get( dti.getClass() );
            Vector v;
            PropInfo pi;
            if( result == null )
            {
                v = dti.GetPropertyList();
                result = new Hashtable();
                // If two properties share a sub_name, the later one in the list replaces the
                // earlier.
                for( int i = 0; i < v.size(); i++ )
                {
                    pi = (PropInfo) v.elementAt(i);
                    result.put(pi.sub_name, pi);
                }
                hashedProperties.put( dti.getClass(), result );
            }

            return result;
        }

        /**
         * Sets the property named in m_param_str_1 from the string in m_param_str_2, and reports 1
         * in m_param_int_1 if the name is known, 0 if not.
         */
        private void HandleFastSetProperty2(JBlenderRequest r)
        {
            Object obj;
            Hashtable h;
            PropInfo pi;

            r.m_param_int_1 = 0;
            h = GetHashedPropertyList(r.m_designTimeInterface);

            pi = (PropInfo) h.get(r.m_param_str_1);
            if( pi != null )
            {
                obj = r.m_designTimeInterface.GetProperty(pi.index);   /* for example: java.lang.Float */
                // Skips the write when the current value already prints as the requested text. For
                // example, a Float of 1.0 prints "1.0", so a request of "1.0" sets nothing, while
                // "1" differs as text and is converted and set.
                if( obj == null || !obj.toString().equals( r.m_param_str_2 ) )
                    r.m_designTimeInterface.SetProperty(pi.index, pi.CreateValue( r.m_param_str_2 ));        /* for example: java.lang.Float */

                r.m_param_int_1 = 1;
            }
        }

        private void HandleFastSetDynamicProperty2(JBlenderRequest r)
        {
            // m_param_int_1 is read here as input and then overwritten with the result, so after
            // the call it holds 1 or 0 and no longer the value the caller sent.
            PropInfoDynamic pi = new PropInfoDynamic(r.m_param_str_1, r.m_param_str_2, r.m_designTimeInterface.GetComponent(), r.m_param_int_1, r.m_codeTemplate);
            r.m_param_int_1 = pi.EditValue( r.m_param_obj_1)?1:0;
        }

        private void HandleGetMethodList(JBlenderRequest r)
        {
                // The method list is returned in the general object slot of the request.
                r.m_param_obj_1 = r.m_designTimeInterface.GetMethodList();
        }
        private void HandleInvokeMethod(JBlenderRequest r)
        {
                // The method is chosen by its index in m_param_int_1.
                r.m_designTimeInterface.InvokeMethod( r.m_param_int_1 );
        }

        private void HandleGetComponent(JBlenderRequest r)
        {
                r.m_Component = r.m_designTimeInterface.GetComponent();
                // Reports 0 for a lightweight component and 1 for a heavyweight one, so the native
                // side knows whether the component has its own native peer.
                r.m_param_int_1 = r.m_Component.isLightweight() ? 0 : 1;
        }

        private void HandleFrameGridChange(JBlenderRequest r)
        {
                ((JBlenderFrame) r.m_frame).OnGridChanged(r.m_param_int_1!=0, r.m_param_int_2, r.m_param_int_3);
        }
        private void HandleFrameResize(JBlenderRequest r)
        {
                ((JBlenderFrame) r.m_frame).resize( r.m_param_int_1, r.m_param_int_2 );
        }

        private void HandleDrawFeedBack(JBlenderRequest r)
        {
                // The panel's result replaces the first int parameter, so the caller reads it from
                // that slot.
                r.m_param_int_1 = ((JBlenderPanel)r.m_panel).DrawFeedBack(r.m_param_int_1, r.m_param_int_2, r.m_param_int_3, r.m_designTimeInterface);
        }

    /**
     * Loaded when the class is first used, before any native method can be called; if the library
     * is missing, the class fails to initialise.
     */
    static
    {
        System.loadLibrary( "jblender" );
    }

    private native void Connect();
    private native void GetRequest(JBlenderRequest r);
    private native void PutRequest(JBlenderRequest r);
    private native void initComponent(Component comp);

    /**
     * Known AWT and library class names map straight to built-in interfaces. Any other name tries
     * a matching interface class first and then the class itself, wrapped in a default interface,
     * returning null if neither works.
     */
    private ControlDesignTimeInterface CreateDesignTimeInterface(String className)
    {
        ControlDesignTimeInterface dti = null;
        if (className.equals("java.awt.Button"))
            dti = new  StdAwtButtonDesignTimeInterface();
        else if (className.equals("java.awt.Checkbox"))
            dti = new  StdAwtCheckboxDesignTimeInterface();
        else if (className.equals("radiobutton")) {
            // Radio buttons are checkboxes placed in the shared group; "radiobutton" and
            // "horizontalscrollbar" are names used only here, not class names.
            dti = new  StdAwtCheckboxDesignTimeInterface(checkboxgroup);
            className = new String("java.awt.Checkbox");
        }
        else if (className.equals("java.awt.Choice"))
            dti = new  StdAwtChoiceDesignTimeInterface();
        else if (className.equals("java.awt.Label"))
            dti = new  StdAwtLabelDesignTimeInterface();
        else if (className.equals("java.awt.List"))
            dti = new  StdAwtListDesignTimeInterface();
        else if (className.equals("horizontalscrollbar"))
            dti = new StdAwtScrollbarDesignTimeInterface(Scrollbar.HORIZONTAL);
        else if (className.equals("java.awt.Scrollbar"))
            dti = new StdAwtScrollbarDesignTimeInterface();
        else if (className.equals("java.awt.TextField"))
            dti = new StdAwtTextFieldDesignTimeInterface();
        else if (className.equals("java.awt.TextArea"))
            dti = new StdAwtTextAreaDesignTimeInterface();
        else if (className.equals("java.awt.Panel"))
            dti = new StdAwtPanelDesignTimeInterface();
        // Symantec JavaBeans
        else if (className.equals("symantec.itools.awt.ScrollingPanel"))
            dti = new ScrollingPanelDesignTimeInterface();
        else if (className.equals("symantec.itools.awt.ComboBox"))
            dti = new ComboBoxDesignTimeInterface();
        else if (className.equals("symantec.itools.multimedia.SlideShow"))
            dti = new SlideShowDesignTimeInterface();
        else if (className.equals("symantec.itools.awt.TabPanel"))
            dti = new TabPanelDesignTimeInterface();
        else if (className.equals("symantec.itools.awt.TreeView"))
            dti = new TreeViewDesignTimeInterface();
        else if (className.equals("symantec.itools.awt.Wizard"))
            dti = new WizardDesignTimeInterface();
        else if (className.equals("symantec.itools.awt.WrappingLabel"))
            dti = new WrappingLabelDesignTimeInterface();
        else {
           // Custom components
           dti = CreateCustomDesignTimeInterface(className);
        }
        // Reached only when neither a built-in nor a named interface class was found, so the class
        // itself is instantiated, with errors reported.
        if (dti == null) {
            Object obj = GetNewInstanceofClass( className, true );
            if (obj == null) return null;
                              // automatic resolution of className -> (dti or component)
                        Component c = null;
                        try {
                                c = (Component) obj;
                        } catch (ClassCastException cce) {
                        } catch (Throwable t) {
                        }
                
                        if (c != null) {
                                // Checked before the plain-component case because every Container
                                // is also a Component; a container gets the panel interface so it
                                // can hold children.
                                if ( c instanceof Container)
                                        dti = new DefaultAwtPanelDesignTimeInterface((Container)c, className);
                                else
                                        dti = new DefaultAwtComponentDesignTimeInterface(c, className);
                        }

        }
        // Null when the instance is not a Component.
        return dti;
    }


    // given a "project classloader" loads the class and creates an instance
    private Object GetNewInstanceofClass(String className, boolean reportErrors)
    {
      Object instance =null; // no panel found
      Object bean = null; // no bean found
      Class beanType =null;

      // The project loader set by the current request comes first, so classes in the designed
      // project can be found; the default loader is only the fallback.
      ClassLoader cl = projectClassLoader;

      if (cl == null ) cl = SimpleClassLoader.ourLoader;

      try {
            beanType = cl.loadClass(className);
         } catch (ClassNotFoundException cnfe) {
            if (reportErrors)
            {
              System.out.println("ClassNotFoundException: is " + className + " available on the classpath?");
            }
          // A missing class gives null; errors are printed only when the caller asks for them.
          return(null);
         }
         try {
            // applets are instantiated through Beans.instantiate and started
            if (Applet.class.isAssignableFrom(beanType) ) {
               // Applets are made through the bean instantiation call and started at once, so they
               // run while being designed.
               bean = java.beans.Beans.instantiate(cl, className);
               ((Applet)bean).start();
            } else {
               bean = beanType.newInstance();
            }
         } catch (Exception e) {
            if (reportErrors)
            {
                  System.out.println("Failed to instantiate " + className);
            }
         return(null);
         }
      return bean;
    }
    // this will find custom class files using convention
    // replaces "symantec.foo.Button" with "symantec.foo.ButtonDesignTimeInterface"
    // then looks for that class in project class loader
    private ControlDesignTimeInterface CreateCustomDesignTimeInterface(String className)
    {
      Object bean = null; // no bean found
      ControlDesignTimeInterface dti=null;
      // place "DesignTimeInterface" on end of class type and try and find it
      if (bean == null) {
              // Called with errors suppressed, because having no matching interface class is the
              // usual case for custom components.
              bean = GetNewInstanceofClass(className + "DesignTimeInterface", false);
         if (bean == null) {
             return null;
         }
      }

      try {
            // A class with the right name that is not a ControlDesignTimeInterface gives null, so
            // the component class itself is tried next.
            dti = (ControlDesignTimeInterface)bean;
         } catch (ClassCastException cce) {
         } catch (Throwable t) {
         }
      return dti;
    }

   /**
    * Returns in m_Component the component itself if it is heavyweight, otherwise its nearest
    * heavyweight ancestor, or null if every ancestor is lightweight.
    */
   private void HandleGetNativeContainer(JBlenderRequest r)
   {
      Component c = r.m_designTimeInterface.GetComponent();
      r.m_Component = c;
      if (c.isLightweight())
      {
         Container cp = c.getParent();
         while (cp != null)
         {
            if (cp.isLightweight())
            {
               cp = cp.getParent();
            }
            else
            {
               break;
            }
         }
         r.m_Component = cp;
      }
      if (c==null) r.m_result = JBlenderRequest.kResErr;
   }


   // static method to remove components from hashtables when removed from form
    public static void removeDTI(Component child)
    {
      // Both entries are removed only if the component was registered; an unknown component leaves
      // the tables as they are.
      ControlDesignTimeInterface dti = (ControlDesignTimeInterface)m_controlList.get(child);
      if (dti != null)
      {
         m_controlList.remove(child);
         m_PropTable.remove(dti);
      }
    }

    /**
     * Removes by the interface's current component and by the interface itself, so it also works
     * for interfaces whose component was never registered.
     */
    public static void removeDTI(ControlDesignTimeInterface dti)
    {
      if (dti != null)
      {
        m_controlList.remove(dti.GetComponent());
        m_PropTable.remove(dti);
      }
    }

    /**
     * Returns null for a component not placed through control creation or already removed.
     */
    public static ControlDesignTimeInterface getDTI(Component cont)
    {
      return (ControlDesignTimeInterface)m_controlList.get(cont);
    }
  
}
