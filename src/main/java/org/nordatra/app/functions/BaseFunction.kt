/*
 * Abstract IFunction base class that adds no members of its own.
 */
package org.nordatra.app.functions

abstract class BaseFunction : IFunction
