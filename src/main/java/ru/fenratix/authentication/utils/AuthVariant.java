/*
 * Two authorization variants; the deprecated AutoauthRisParams.validate overload accepts one and
 * ignores it.
 */
package ru.fenratix.authentication.utils;

/**
 * Вариант авторизации.
 */
public enum AuthVariant {
    AA3,
    AA5;
}
