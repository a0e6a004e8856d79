package ru.evtatia.sdk.auth.api.enrollment

/** A registration process as the server answers it: its id and the step that comes next. */
data class EnrollmentProcess(val id: String, val nextStep: String)
