package me.almeza.kandroid.model;

/**
 * A login message, as returned by Api.httpRequestL. Api has no implementation and no caller, so
 * this type has no members.
 */
public class LoginMsg {
}
