/*
 * Stand-in for the vendor's debug API (symantec.tools.debug), written on the JDK's JDI: a thread
 * of a debuggee VM, with the frame the debugger looks at.
 */
package symantec.tools.debug;

import com.sun.jdi.*;
import com.sun.jdi.request.StepRequest;
import java.util.List;

public class RemoteThread extends RemoteObject {
    int frameIndex;

    RemoteThread(RemoteDebugger debugger, ThreadReference t) {
        super(debugger, t);
    }

    ThreadReference ref() {
        return (ThreadReference) value;
    }

    public RemoteStackFrame[] dumpStack() {
        try {
            List<StackFrame> frames = ref().frames();
            RemoteStackFrame[] a = new RemoteStackFrame[frames.size()];
            for (int i = 0; i < a.length; i++) a[i] = new RemoteStackFrame(this, i, frames.get(i).location());
            return a;
        } catch (Exception e) {
            return new RemoteStackFrame[0];
        }
    }

    public String getName() {
        try {
            return ref().name();
        } catch (Exception e) {
            return "?";
        }
    }

    public String getStatus() {
        try {
            String s;
            switch (ref().status()) {
                case ThreadReference.THREAD_STATUS_RUNNING: s = "running"; break;
                case ThreadReference.THREAD_STATUS_SLEEPING: s = "sleeping"; break;
                case ThreadReference.THREAD_STATUS_MONITOR: s = "waiting on a monitor"; break;
                case ThreadReference.THREAD_STATUS_WAIT: s = "waiting"; break;
                case ThreadReference.THREAD_STATUS_NOT_STARTED: s = "not started"; break;
                default: s = "zombie";
            }
            if (ref().isAtBreakpoint()) return "at breakpoint";
            return ref().isSuspended() ? s + ", suspended" : s;
        } catch (Exception e) {
            return "zombie";
        }
    }

    public int getCurrentFrameIndex() {
        return frameIndex;
    }

    public void setCurrentFrameIndex(int index) {
        frameIndex = index;
    }

    public void resetCurrentFrameIndex() {
        frameIndex = 0;
    }

    /** Steps into the next line's calls. */
    public void step(boolean skipLine) {
        debugger.step(this, StepRequest.STEP_INTO);
    }

    public void next() {
        debugger.step(this, StepRequest.STEP_OVER);
    }

    public void stepout() {
        debugger.step(this, StepRequest.STEP_OUT);
    }

    /** Pops the current frame; the caller stops again at the call. */
    public void gopop() throws Exception {
        try {
            ref().popFrames(ref().frame(frameIndex));
        } catch (Exception e) {
            throw new IllegalAccessError(e.toString());
        }
        frameIndex = 0;
        debugger.callback.stepEvent(this);
    }

    public void suspend() {
        ref().suspend();
    }

    public void resume() {
        ref().resume();
    }
}
