/*
 * Declares a class with no fields, methods or supertype.
 */
package com.prinera.yovoplugin.exampleNetworks;

public class ExampleBanner_IRON_SOURCE {

}
