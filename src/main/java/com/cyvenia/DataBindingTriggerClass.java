/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.cyvenia;

public class DataBindingTriggerClass {
}
