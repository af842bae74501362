package me.almeza.kandroid.api;

/**
 * The reply of an Api call carrying a T. Api has no implementation and no caller, so this type has
 * no members.
 */
public class ApiResponse<T> {
}
