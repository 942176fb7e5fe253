/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.torvivel.patienttracker.core;

public interface Listable {
}
