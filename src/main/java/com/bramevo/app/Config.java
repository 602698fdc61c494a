package com.bramevo.app;

/**
 * Empty class with no members or behaviour.
 */
public class Config {

}
