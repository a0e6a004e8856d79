/*
 * Builds StaticLayout objects from a kzb parameter set and says whether a layout uses fallback
 * line spacing, branching on API level for options older releases lack.
 */
package unnamed

import android.os.Build
import android.text.StaticLayout

internal class StaticLayoutFactoryImpl : jzb {

    override fun a(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean {
        // From API 33 the layout answers through hzb.a; from API 28 the caller's flag is returned;
        // earlier releases report false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hzb.a(layout)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            useFallbackLineSpacing
        } else {
            false
        }
    }

    override fun b(params: kzb): StaticLayout {
        // obtain takes the text, start, end, paint and width, in that order.
        val builder = StaticLayout.Builder.obtain(
            params.r(),
            params.q(),
            params.e(),
            params.o(),
            params.u()
        )

        builder
            .setTextDirection(params.s())
            .setAlignment(params.a())
            .setMaxLines(params.n())
            .setEllipsize(params.c())
            .setEllipsizedWidth(params.d())
            .setLineSpacing(params.l(), params.m())
            .setIncludePad(params.g())
            .setBreakStrategy(params.b())
            .setHyphenationFrequency(params.f())
            .setIndents(params.i(), params.p())

        yyb.a(builder, params.h())

        // Extra settings apply only on new enough releases, API 28 here and API 33 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            azb.a(builder, params.t())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hzb.b(builder, params.j(), params.k())
        }

        return builder.build()
    }
}
