package org.nordatra.base.navigation.task
