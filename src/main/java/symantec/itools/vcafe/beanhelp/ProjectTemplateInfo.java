/*
 * Plain holder for a project template's name, description, class and three icon names, flagged by
 * IsProjectTemplate.
 */
package symantec.itools.vcafe.beanhelp;

public class ProjectTemplateInfo
{
    ProjectTemplateInfo()
    {
    }

    boolean IsProjectTemplate = false;

    String TemplateName;
    String TemplateDescription;
    String TemplateClass;
    String SmallIconName;
    String MediumIconName;
    String LargeIconName;
}
