package org.nordatra.app.newarch.service.rest.api

/**
 * Base of the API wrappers: gives them the texts for the server's error codes.
 */
abstract class BaseApi(protected val errorTextProvider: ApiErrorTextProvider)
