package ru.evtatia.sdk.auth.acceptTerms.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.u

/** The terms' text colour in the given theme. */
@Composable
fun termsTextColor(theme: u): Color = theme.a().secondaryText

/** The sign-in screens' background in the given theme. */
@Composable
fun screenBackgroundColor(theme: u): Color = theme.a().background

/** The sign-in screens' background in the theme in force. */
@Composable
fun ru.evtatia.sdk.guiCompose.theme.CurrentTheme.backgroundColor(): Color = screenBackgroundColor(u.a)
