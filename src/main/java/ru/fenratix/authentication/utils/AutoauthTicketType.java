/*
 * Ticket types, stored by constant name in AutoauthRisParams and restored through valueOf.
 */
package ru.fenratix.authentication.utils;

public enum AutoauthTicketType {
    RDIC,
    /** Обычный */
    COMMON
}
