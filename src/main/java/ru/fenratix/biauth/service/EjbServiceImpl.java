/*
 * Implements the empty service contract with a class that holds only a logger.
 */
package ru.fenratix.biauth.service;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EjbServiceImpl implements EjbService {
}
