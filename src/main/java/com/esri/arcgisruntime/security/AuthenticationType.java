/*
 * Lists the authentication schemes a server or portal may use.
 */
package com.esri.arcgisruntime.security;

/**
 * How a server or portal authenticates its users.
 */
public enum AuthenticationType {
  NONE,
  HTTP,
  TOKEN,
  CERTIFICATE
}
