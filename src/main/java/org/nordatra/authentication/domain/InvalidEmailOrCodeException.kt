package org.nordatra.authentication.domain

/** The server did not accept the e-mail and code pair. */
class InvalidEmailOrCodeException : Exception("Invalid email or code")
