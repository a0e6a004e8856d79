/*
 * Five text styles, each read once from gcb.a at object initialization.
 */
package unnamed

object PaywallStyles {
    val titleStyle = gcb.a.b()
    val subtitleStyle = gcb.a.e()
    val bodyStyle = gcb.a.d()
    val labelStyle = gcb.a.c()
    val captionStyle = gcb.a.a()
}
