package com.torvitix.paicha.vo;

/**
 * A stored check document as enforce_check_doc/{id} returns it: the fields of the document that
 * was sent, with all its standards (enforceCheckStandardVOList).
 */
public class EnforceCheckDocVo extends CheckDocParams {
}
