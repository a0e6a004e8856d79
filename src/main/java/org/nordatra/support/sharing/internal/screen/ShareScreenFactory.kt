/*
 * Turns a PlacesOrAuth mode into sharing content. titleFor returns only the title, textFor returns
 * the message body signed with the sender's name, and screenFor returns a complete ShareScreen
 * with title, optional subtitle, image, text, link, optional code and action. All three methods
 * branch with else-less `when` expressions over the same nine mode subtypes, so a new subtype
 * needs a branch in each. Strings and images come from resourcesProvider and names come from
 * config. buildConfigProvider picks one of up to three link and image variants per mode. The class
 * holds only immutable references, so the methods can be called in any order and repeatedly.
 */
package org.nordatra.support.sharing.internal.screen

import org.nordatra.support.sharing.R
import unnamed.AppConfig
import unnamed.BuildConfigProvider
import unnamed.PlacesOrAuth
import unnamed.PlacesOrAuth.AuthCode
import unnamed.PlacesOrAuth.ChildGoal
import unnamed.PlacesOrAuth.ChildTime
import unnamed.PlacesOrAuth.EmergencyV4
import unnamed.PlacesOrAuth.Friend
import unnamed.PlacesOrAuth.PlainCode
import unnamed.PlacesOrAuth.Route
import unnamed.PlacesOrAuth.SmsCode
import unnamed.PlacesOrAuth.TimeUnit2
import unnamed.PlacesOrAuth.Variant
import unnamed.ResourcesProvider
import unnamed.ShareParameters
import unnamed.emptyParcelableList

/**
 * Silences lint checks that the long `when` branches, the many format arguments and literal values
 * such as the variant == 0 test would otherwise trigger.
 */
@SuppressWarnings("ImplicitUnitReturnType", "LongMethod", "LongParameterList", "MagicNumber")
internal class ShareScreenFactory(
    private val config: AppConfig,
    private val resourcesProvider: ResourcesProvider,
    private val buildConfigProvider: BuildConfigProvider
) {
    /**
     * Looks up one fixed title string per mode, and only ChildTime is formatted. For example,
     * TimeUnit2.HOUR inserts the sharing_location_time_hour string into sharing_location_title.
     * For every mode this gives the same title that screenFor puts on its ShareScreen.
     */
    fun titleFor(mode: PlacesOrAuth): String {
        return when (mode) {
            is ChildTime -> {
                // This `when` has no else, so it covers every TimeUnit2 value. The same
                // unit-to-string mapping is repeated in textFor and screenFor, so a new unit must
                // be mapped in all three places.
                val time = when (mode.time) {
                    TimeUnit2.MINUTES -> R.string.sharing_location_time_minutes
                    TimeUnit2.HOUR -> R.string.sharing_location_time_hour
                    TimeUnit2.DAY -> R.string.sharing_location_time_day
                    TimeUnit2.WEEK -> R.string.sharing_location_time_week
                }
                resourcesProvider.format(
                    R.string.sharing_location_title,
                    resourcesProvider.getString(time)
                )
            }

            is PlainCode -> resourcesProvider.getString(R.string.sharing_parent_title)
            is AuthCode -> resourcesProvider.getString(R.string.sharing_child_title)
            is Friend -> resourcesProvider.getString(R.string.sharing_friend_title)
            is SmsCode -> resourcesProvider.getString(R.string.sharing_emergency_title)
            is Route -> resourcesProvider.getString(R.string.sharing_route_title)
            is Variant -> resourcesProvider.getString(R.string.sharing_minutes_title)
            is ChildGoal -> resourcesProvider.getString(R.string.sharing_geo_report_title)
            is EmergencyV4 -> resourcesProvider.getString(R.string.sharing_emergency_V4_title)
        }
    }

    /**
     * Builds the plain share message for parameters.mode. In most branches it passes the same
     * format arguments in the same order as screenFor, but puts parameters.sender.name in the slot
     * where screenFor puts the download link. Each such resource's placeholder at that position
     * therefore receives a name here and a link there.
     */
    fun textFor(parameters: ShareParameters): String {
        val mode = parameters.mode
        return when (mode) {
            is ChildTime -> {
                val time = when (mode.time) {
                    TimeUnit2.MINUTES -> R.string.sharing_location_time_minutes
                    TimeUnit2.HOUR -> R.string.sharing_location_time_hour
                    TimeUnit2.DAY -> R.string.sharing_location_time_day
                    TimeUnit2.WEEK -> R.string.sharing_location_time_week
                }
                val interval = resourcesProvider.getString(time)
                // isBoy() is tested before isGirl(), so if both were true the male text would win.
                // When neither is true, the neutral sharing_location_text is used.
                val message = when {
                    mode.isBoy() -> R.string.sharing_location_text_male
                    mode.isGirl() -> R.string.sharing_location_text_female
                    else -> R.string.sharing_location_text
                }
                // The arguments are the child's name, the interval word and the sender's name, in
                // that order. Leading and trailing whitespace of the result is trimmed, as
                // screenFor also does for the same text.
                resourcesProvider
                    .format(message, mode.childName, interval, parameters.sender.name)
                    .trim()
            }

            is PlainCode -> {
                // The arguments are parent name, code and then the sender's name, the same order
                // screenFor uses with the link in third place.
                val message = resourcesProvider.format(
                    R.string.sharing_parent_text,
                    config.parentName,
                    mode.code,
                    parameters.sender.name,
                )
                message
            }

            is AuthCode -> {
                // The reinstall flag also changes the argument order. The reinstall text gets the
                // sender's name before the code, and the normal text gets the code before the
                // name. screenFor keeps these orders with the link in place of the name.
                if (mode.reinstall) {
                    resourcesProvider.format(
                        R.string.sharing_child_reinstall_text,
                        config.childName,
                        parameters.sender.name,
                        mode.code,
                    )
                } else {
                    resourcesProvider.format(
                        R.string.sharing_child_text,
                        config.childName,
                        mode.code,
                        parameters.sender.name,
                    )
                }
            }

            is Friend -> {
                // The Friend text takes only the sender's name and carries no code.
                val message = resourcesProvider.format(
                    R.string.sharing_friend_text,
                    parameters.sender.name,
                )
                message
            }

            is SmsCode -> {
                // config.parentName fills the first two placeholders, followed by the code and the
                // sender's name.
                val message = resourcesProvider.format(
                    R.string.sharing_emergency_text,
                    config.parentName,
                    config.parentName,
                    mode.code,
                    parameters.sender.name,
                )
                message
            }

            is Route -> resourcesProvider.getString(R.string.sharing_route_text)
            is Variant -> {
                // Only variant 0 selects the i20 text, and any other value, negative ones
                // included, selects i23. The sender's name is then appended after one space rather
                // than formatted in, so formatted text T and sender S give "T S".
                if (mode.variant == 0) {
                    resourcesProvider.format(
                        R.string.sharing_minutes_text_i20,
                        config.parentName
                    )
                } else {
                    resourcesProvider.format(
                        R.string.sharing_minutes_text_i23,
                        config.parentName
                    )
                } + " " + parameters.sender.name
            }

            is ChildGoal -> {
                // bySteps chooses steps versus transport text and isBoy chooses male versus
                // female, giving four resources. For example, bySteps false and isBoy true selects
                // transport_text_male. Each resource is filled with childName, parentName and the
                // sender's name.
                val sender = parameters.sender.name
                if (mode.bySteps && mode.isBoy) {
                    resourcesProvider.format(
                        R.string.sharing_geo_report_steps_text_male,
                        mode.childName,
                        config.parentName,
                        sender
                    )
                } else if (mode.bySteps) {
                    resourcesProvider.format(
                        R.string.sharing_geo_report_steps_text_female,
                        mode.childName,
                        config.parentName,
                        sender
                    )
                } else if (mode.isBoy) {
                    resourcesProvider.format(
                        R.string.sharing_geo_report_transport_text_male,
                        mode.childName,
                        config.parentName,
                        sender
                    )
                } else {
                    resourcesProvider.format(
                        R.string.sharing_geo_report_transport_text_female,
                        mode.childName,
                        config.parentName,
                        sender
                    )
                }
            }

            is EmergencyV4 -> {
                val message = resourcesProvider.format(
                    R.string.sharing_emergency_v4_text,
                    config.parentName,
                    mode.code,
                    parameters.sender.name,
                )
                message
            }
        }
    }

    /**
     * Builds the full ShareScreen for a mode. Every branch except Route chooses its link string by
     * the same test: isGooglePlay() false gives the _gps resource, true with isRu() gives _ru, and
     * otherwise _global. That link fills the message placeholder and is also stored as
     * content.link. fileName may be null and is read only by Route, as file content, and by
     * ChildGoal, as a file image. Every branch passes an empty items list.
     */
    fun screenFor(
        mode: PlacesOrAuth,
        fileName: String?,
    ): ShareScreen {
        return when (mode) {
            is ChildTime -> {

                // This is the same interval mapping as in titleFor and textFor. The resolved
                // string is used in both the title and the text below.
                val interval = when (mode.time) {
                    TimeUnit2.MINUTES -> R.string.sharing_location_time_minutes
                    TimeUnit2.HOUR -> R.string.sharing_location_time_hour
                    TimeUnit2.DAY -> R.string.sharing_location_time_day
                    TimeUnit2.WEEK -> R.string.sharing_location_time_week
                }
                val intervalString = resourcesProvider.getString(interval)
                val message = when {
                    mode.isBoy() -> R.string.sharing_location_text_male
                    mode.isGirl() -> R.string.sharing_location_text_female
                    else -> R.string.sharing_location_text
                }
                // isRu() is consulted only when isGooglePlay() is true, so a build where
                // isGooglePlay() is false gets the _gps link whatever isRu() returns.
                val linkResource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_location_link_gps 
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_location_link_ru
                } else {
                    R.string.sharing_location_link_global 
                }
                val linkString = resourcesProvider.getString(linkResource)
                // The arguments are child name, interval and link, mirroring textFor with the link
                // in place of the sender's name.
                val text = resourcesProvider
                    .format(message, mode.childName, intervalString, linkString)
                val title = resourcesProvider
                    .format(R.string.sharing_location_title, intervalString)

                // The ChildTime preview has only two choices: _gps when isGooglePlay() is false,
                // otherwise one shared preview. The PlainCode, AuthCode, Friend, SmsCode and
                // Variant branches split their image three ways.
                val image: ShareScreen.ShareImage = if (!buildConfigProvider.isGooglePlay()) {
                    R.drawable.sharing_location_preview_gps
                } else {
                    R.drawable.sharing_location_preview
                }.let(ShareScreen.ShareImage::ResourceImage)

                // The ChildTime content trims the text, as textFor does, and passes no code
                // argument.
                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = image,
                        text = text.trim(),
                        link = linkString,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is PlainCode -> {
                // This is the PlainCode link, chosen by the same three-way build test as every
                // other linked mode.
                val resource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_parent_link_gps
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_parent_link_ru
                } else {
                    R.string.sharing_parent_link_global
                }
                val linkString = resourcesProvider.getString(resource)
                // The arguments are parent name, code and link, the same order textFor uses with
                // the sender's name in third place.
                val text = resourcesProvider.format(
                    R.string.sharing_parent_text,
                    config.parentName,
                    mode.code,
                    linkString,
                )
                val title = resourcesProvider.getString(R.string.sharing_parent_title)

                val image = if (!buildConfigProvider.isGooglePlay()) {
                    R.drawable.sharing_parent_preview_gps
                } else if (buildConfigProvider.isRu()) {
                    R.drawable.sharing_parent_preview_ru
                } else {
                    R.drawable.sharing_parent_preview_global
                }.let(ShareScreen.ShareImage::ResourceImage)

                // Only PlainCode, AuthCode, SmsCode and EmergencyV4 pass the code separately in
                // the content. ChildTime, Friend, Variant and ChildGoal omit it.
                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = image,
                        text = text,
                        link = linkString,
                        code = mode.code,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is AuthCode -> {
                val resource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_child_link_gps
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_child_link_ru
                } else {
                    R.string.sharing_child_link_global
                }
                val linkString = resourcesProvider.getString(resource)
                // In the reinstall text the link comes before the code. In the normal text the
                // code comes before the link. These match textFor's orders with the sender's name
                // swapped for the link.
                val hint = if (mode.reinstall) {
                    resourcesProvider.format(
                        R.string.sharing_child_reinstall_text,
                        config.childName,
                        linkString,
                        mode.code,
                    )
                } else {
                    resourcesProvider.format(
                        R.string.sharing_child_text,
                        config.childName,
                        mode.code,
                        linkString,
                    )
                }
                val title = resourcesProvider.getString(R.string.sharing_child_title)

                val image = if (!buildConfigProvider.isGooglePlay()) {
                    R.drawable.sharing_child_preview_gps
                } else if (buildConfigProvider.isRu()) {
                    R.drawable.sharing_child_preview_ru
                } else {
                    R.drawable.sharing_child_preview_global
                }.let(ShareScreen.ShareImage::ResourceImage)

                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = image,
                        text = hint,
                        link = linkString,
                        code = mode.code,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is Friend -> {
                val resource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_friend_link_gps
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_friend_link_ru
                } else {
                    R.string.sharing_friend_link_global
                }
                val linkString = resourcesProvider.getString(resource)
                // The Friend text has the link as its only argument and contains no code.
                val text = resourcesProvider.format(R.string.sharing_friend_text, linkString)
                val title = resourcesProvider.getString(R.string.sharing_friend_title)

                val image = if (!buildConfigProvider.isGooglePlay()) {
                    R.drawable.sharing_friend_preview_gps
                } else if (buildConfigProvider.isRu()) {
                    R.drawable.sharing_friend_preview_ru
                } else {
                    R.drawable.sharing_friend_preview_global
                }.let(ShareScreen.ShareImage::ResourceImage)

                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = image,
                        text = text,
                        link = linkString,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is SmsCode -> {
                val resource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_emergency_link_gps
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_emergency_link_ru
                } else {
                    R.string.sharing_emergency_link_global
                }
                val linkString = resourcesProvider.getString(resource)
                // The parent name fills the first two placeholders, followed by the code and the
                // link, matching the argument layout in textFor.
                val text = resourcesProvider.format(
                    R.string.sharing_emergency_text,
                    config.parentName,
                    config.parentName,
                    mode.code,
                    linkString,
                )
                val title = resourcesProvider.getString(R.string.sharing_emergency_title)

                val image = if (!buildConfigProvider.isGooglePlay()) {
                    R.drawable.sharing_emergency_preview_gps
                } else if (buildConfigProvider.isRu()) {
                    R.drawable.sharing_emergency_preview_ru
                } else {
                    R.drawable.sharing_emergency_preview_global
                }.let(ShareScreen.ShareImage::ResourceImage)

                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = image,
                        text = text,
                        link = linkString,
                        code = mode.code,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is Route -> {
                // Route has no link, text or image. Its content is FileContent wrapping the
                // possibly null fileName, and its action is SAVE, the only branch that does not
                // use COPY.
                val title = resourcesProvider.getString(R.string.sharing_route_title)

                ShareScreen(
                    title = title,
                    subtitle = null,
                    content = ShareScreen.ShareContent.FileContent(fileName),
                    action = ShareScreen.ShareAction.SAVE,
                    items = emptyParcelableList(),
                )
            }

            is Variant -> {
                val resource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_minutes_link_gps
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_minutes_link_ru
                } else {
                    R.string.sharing_minutes_link_global
                }
                val linkString = resourcesProvider.getString(resource)
                // Variant 0 picks the i20 text and any other value picks i23. The link is appended
                // after a single space instead of being a format argument, just as textFor appends
                // the sender's name.
                val text = if (mode.variant == 0) {
                    resourcesProvider.format(
                        R.string.sharing_minutes_text_i20,
                        config.parentName,
                    )
                } else {
                    resourcesProvider.format(
                        R.string.sharing_minutes_text_i23,
                        config.parentName,
                    )
                } + " " + linkString
                val title = resourcesProvider.getString(R.string.sharing_minutes_title)

                // The Variant branch takes its preview from the sharing_friend_preview drawables,
                // chosen by the same three-way build test.
                val image = if (!buildConfigProvider.isGooglePlay()) {
                    R.drawable.sharing_friend_preview_gps
                } else if (buildConfigProvider.isRu()) {
                    R.drawable.sharing_friend_preview_ru
                } else {
                    R.drawable.sharing_friend_preview_global
                }.let(ShareScreen.ShareImage::ResourceImage)

                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = image,
                        text = text,
                        link = linkString,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is ChildGoal -> {
                // The type is declared explicitly because the link resource id is a plain Int.
                val resource: Int =
                    if (!buildConfigProvider.isGooglePlay()) {
                        R.string.sharing_geo_report_link_gps
                    } else if (buildConfigProvider.isRu()) {
                        R.string.sharing_geo_report_link_ru
                    } else {
                        R.string.sharing_geo_report_link_global
                    }
                val linkString = resourcesProvider.getString(resource)
                val parentName = config.parentName
                // The outer test on bySteps and the inner test on isBoy choose among four texts,
                // each filled with childName, parentName and link. For example, bySteps true and
                // isBoy false selects steps_text_female.
                val text = if (mode.bySteps) {
                    if (mode.isBoy) {
                        resourcesProvider.format(
                            R.string.sharing_geo_report_steps_text_male, mode.childName,
                            parentName, linkString
                        )
                    } else {
                        resourcesProvider.format(
                            R.string.sharing_geo_report_steps_text_female, mode.childName,
                            parentName, linkString
                        )
                    }
                } else {
                    if (mode.isBoy) {
                        resourcesProvider.format(
                            R.string.sharing_geo_report_transport_text_male, mode.childName,
                            parentName, linkString
                        )
                    } else {
                        resourcesProvider.format(
                            R.string.sharing_geo_report_transport_text_female, mode.childName,
                            parentName, linkString
                        )
                    }
                }
                val title = resourcesProvider.getString(R.string.sharing_geo_report_title)

                // ChildGoal is the only branch whose image comes from fileName, as a FileImage. It
                // is also the only one that explicitly sets contentWidth to NARROW and isCopied to
                // false.
                ShareScreen(
                    title = title,
                    subtitle = null,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = ShareScreen.ShareImage.FileImage(fileName),
                        text = text,
                        link = linkString,
                        contentWidth = ShareScreen.ContentWidth.NARROW,
                        isCopied = false,
                    ),
                    items = emptyParcelableList(),
                )
            }

            is EmergencyV4 -> {
                // EmergencyV4 takes its link from the same sharing_emergency_link resources as
                // SmsCode, chosen by the same three-way build test.
                val resource = if (!buildConfigProvider.isGooglePlay()) {
                    R.string.sharing_emergency_link_gps
                } else if (buildConfigProvider.isRu()) {
                    R.string.sharing_emergency_link_ru
                } else {
                    R.string.sharing_emergency_link_global
                }
                val linkString = resourcesProvider.getString(resource)
                // The arguments are parent name, code and link, mirroring textFor's order with the
                // sender's name in place of the link.
                val text = resourcesProvider.format(
                    R.string.sharing_emergency_v4_text,
                    config.parentName,
                    mode.code,
                    linkString,
                )
                val title = resourcesProvider.getString(R.string.sharing_emergency_V4_title)
                // EmergencyV4 is the only branch that sets a subtitle, and every other branch
                // passes null. Its preview image is a single drawable that does not depend on the
                // build flags.
                val description = resourcesProvider.getString(R.string.sharing_emergency_v4_subtitle)

                ShareScreen(
                    title = title,
                    subtitle = description,
                    action = ShareScreen.ShareAction.COPY,
                    content = ShareScreen.ShareContent.TextContent(
                        data = ShareScreen.ShareImage.ResourceImage(R.drawable.sharing_emergency_v4_preview),
                        text = text,
                        link = linkString,
                        code = mode.code,
                    ),
                    items = emptyParcelableList(),
                )
            }
        }
    }
}
