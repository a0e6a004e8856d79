package org.nordatra.family.parent.trash

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The objectsData block of the children coordinates response; none of its fields is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ObjectsData
