/*
 * Declares an empty service contract that has no methods to call.
 */
package ru.fenratix.biauth.service;

public interface EjbService {

}
