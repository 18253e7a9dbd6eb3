/*
 * API models for malls, the organization and demographic fields, each read as returned.
 */
package it.quanolio.shopping.api.model

data class Mall(val id: Int, val name: String)

data class Organization(val id: Int, val name: String)

data class Demographic(val name: String, val required: Boolean, val value: String?)
