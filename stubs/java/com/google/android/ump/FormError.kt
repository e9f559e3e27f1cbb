// Stand-in for UMP's FormError (com.google.android.ump.FormError): an error code and a message.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
