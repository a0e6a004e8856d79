/*
 * Combines cj3 and au1 with access to a JSON configuration.
 */
package unnamed

public interface ContentHost : cj3, au1 {

    public val json: JsonConfig
}
