// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which no registry here serves; called members only.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
