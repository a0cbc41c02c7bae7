/*
 * Plain holder that pairs a name string with its contents string.
 */
package symantec.itools.projecttemplates;

public class TemplateFile
  {
  public String Name;
  public String Contents;
  }
