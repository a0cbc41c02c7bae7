/*
 * Bundles one request as a mutable record: an integer request code taken from the kReq constants,
 * a result code, and slots for frames, components, generic int, string and object parameters, and
 * property, event, class and code data. It declares no methods, and its fields are
 * package-private, so code in the same package fills and reads them directly.
 */
package symantec.dti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

class JBlenderRequest {

  // request types
  public final static int kReqQuit = 1;
  public final static int kReqCreateFrame = 2;
  public final static int kReqDeleteFrame = 3;
  public final static int kReqCreateFrameParams = 4;
  public final static int kReqCreateControl = 5;
  public final static int kReqGetControlInfo = 6;
  public final static int kReqDeleteControl = 7;
  public final static int kReqMoveComponent = 8;
  public final static int kReqSizeComponent = 9;
  public final static int kReqReshapeComponent = 10;
  public final static int kReqGetComponent = 11;
  public final static int kReqGetClassInfo = 12;
  public final static int kReqSendFrameGridChange = 21;
  public final static int kReqResizeFrame = 22;
  public final static int kReqComponentDrawFeedBack = 24;
  public final static int kReqMouseClick = 28;
  public final static int kReqGetMethodList = 29;
  public final static int kReqInvokeMethod = 30;
  public final static int kReqFastSetProperty = 31;
  public final static int kReqFastSetDynamicProperty = 32;
  public final static int kReqPropertyBatchStart = 33;
  public final static int kReqPropertyBatchEnd = 34;
  public final static int kReqGetNativeContainer = 35;

  // result types
  public final static int kResOk = 0;
  public final static int kResErr = -1;

  int m_request;
  /**
   * No constructor is declared, so every field starts at its Java default: 0 for the ints, false
   * for m_AbsOrRel and null for references. An untouched m_result therefore already equals kResOk.
   */
  int m_result;
 Frame m_frame;
 Container m_panel;
 int m_param_int_1;
 int m_param_int_2;
 int m_param_int_3;
 int m_param_int_4;
 int m_param_int_5;
 boolean m_AbsOrRel;
 String m_param_str_1;
 String m_param_str_2;
 Object m_param_obj_1;
 Vector m_propInfo;
 Vector m_eventInfo;
 String m_codeTemplate;
 String m_ClassList[];
 ControlDesignTimeInterface m_designTimeInterface;
 Component m_Component;
 PropInfoCustom m_propInfoCustom;
 PropInfo m_singlepropInfo;
 JCustomPropFrame m_propEditFrame;
 byte m_propByteArray[];
 JBlenderFrameCreateParams m_createFrameParams;

}
