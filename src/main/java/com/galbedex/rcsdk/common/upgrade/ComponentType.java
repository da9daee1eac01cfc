/*
 * Component kinds, with UNKNOWN declared first so its ordinal is 0.
 */
package com.galbedex.rcsdk.common.upgrade;

public enum ComponentType {
  UNKNOWN,
  C10P,
  C12,
  C13,
  C11,
  EPTZ,
  GR03_SOC,
  YL20_SOC,
  TR01_SOC,
  TR01_AP,
  TR01_DEV,
  S10,
  G12AIRLINK,
  GR03_MCU,
  RC
}
