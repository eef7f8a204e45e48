/*
 * Plain holder of a check task's name and its template's name and id.
 */
package com.torvitix.paicha.vo;

/**
 * A check task with the template it checks by.
 */
public class CheckTasksVo {
    private String name;
    private String templateName;
    /**
     * A Long, so it stays null when no template id was set, where a long would read 0.
     */
    private Long templateId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }
}
