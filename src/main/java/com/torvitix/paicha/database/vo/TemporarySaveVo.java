/*
 * Holds one draft: its content text saved under an id for one company id, with getters and setters
 * that keep the snake_case field name, as in getCompany_id.
 */
package com.torvitix.paicha.database.vo;

/**
 * A row of t_temporary_save: the draft kept for one company.
 */
public class TemporarySaveVo {
    private String id;
    private String company_id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
