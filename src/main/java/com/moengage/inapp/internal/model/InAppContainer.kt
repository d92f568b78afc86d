package com.moengage.inapp.internal.model

import com.moengage.inapp.internal.model.style.ContainerStyle

/**
 * A campaign's container: its id and its style.
 */
class InAppContainer(val id: Int, val style: ContainerStyle)
