/*
 * Declares a subclass of Mbase_Bean that adds no fields or methods of its own.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.bean;

public class EvaluationBean extends Mbase_Bean {
}
