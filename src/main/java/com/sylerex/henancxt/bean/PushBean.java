package com.sylerex.henancxt.bean;

/**
 * Empty class with no fields or methods.
 */
public class PushBean {
}
