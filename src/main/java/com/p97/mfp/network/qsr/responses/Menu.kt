/*
 * Groups image URI templates, modifiers and products; only products can be reassigned.
 */
package com.p97.mfp.network.qsr.responses

data class Menu(
        val imageUriTemplates: ImageUriTemplates,
        val modifiers: List<Modifier>,
        var products: List<Product>)
