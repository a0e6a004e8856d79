package org.nordatra.app.newarch.domain.model
