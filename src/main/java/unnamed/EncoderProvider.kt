/*
 * Holds an application Context privately and declares no members beyond it.
 */
package unnamed

import android.content.Context

@vv2
class EncoderProvider(
  private val appContext: Context
): ModeProvider.MarkerAnnotation
