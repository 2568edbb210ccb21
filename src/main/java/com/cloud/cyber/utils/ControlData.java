/*
 * Holds the five text fields of one control message, with a getter and a setter for each and no
 * validation, so any field may be null.
 */
package com.cloud.cyber.utils;

public class ControlData {
    private String scene_code;
    private String content_code;
    private String prompt_code;
    private String action;
    private String ext_info;

    public String getAction() {
        return action;
    }

    public String getContent_code() {
        return content_code;
    }

    public String getExt_info() {
        return ext_info;
    }

    public String getPrompt_code() {
        return prompt_code;
    }

    public String getScene_code() {
        return scene_code;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent_code(String content_code) {
        this.content_code = content_code;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public void setPrompt_code(String prompt_code) {
        this.prompt_code = prompt_code;
    }

    public void setScene_code(String scene_code) {
        this.scene_code = scene_code;
    }

    @Override
    public String toString() {
        // String concatenation prints each unset field as the word null.
        return "ControlData [scene_code=" + scene_code + ", content_code=" + content_code + ", prompt_code="
                + prompt_code + ", action=" + action + ", ext_info=" + ext_info + "]";

    }

}
