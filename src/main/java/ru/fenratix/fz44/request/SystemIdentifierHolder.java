/*
 * Supplies a system identifier when RequestContextHolder creates request contexts.
 */
package ru.fenratix.fz44.request;

public interface SystemIdentifierHolder {
    String getIdentifier();
}
