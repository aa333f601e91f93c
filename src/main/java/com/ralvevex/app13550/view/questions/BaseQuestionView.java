/*
 * Common contract: each question view reports its current answer as text.
 */
package com.ralvevex.app13550.view.questions;

public interface BaseQuestionView {

    String getAnswer();
}
