package com.bramevo.app;

/**
 * Empty class with no members or behaviour.
 */
class AppController$1 {
}
