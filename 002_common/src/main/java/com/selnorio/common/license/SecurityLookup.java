package com.selnorio.common.license;

/**
 * <p> A class that passes a security check request through nested levels
 * to LicenseChecker.checkSecurity().</p>
 *
 */
public class SecurityLookup {
  /**
   * Created once per SecurityLookup; the inner levels are created anew on every call.
   */
  private LevelOne level;

  public SecurityLookup() {
    level = new LevelOne();
  }

  /**
   * Performs LicenseChecker.checkSecurity().
   * @throws Throwable
   * @return LicenseInfo
   */
  public LicenseInfo lookup(int componentNum, String exDate) throws
      Throwable {
    // Arguments pass through every level unchanged, and any Throwable from the check propagates
    // unwrapped.
    return level.resolve(componentNum, exDate);
  }

  /**
   *  Level One class
   */
  protected class LevelOne {
    protected LevelOne() {
    }

    protected LicenseInfo resolve(int componentNum, String exDate) throws
        Throwable {
      // LevelTwo is an inner class, so it needs this LevelOne instance as its enclosing object.
      return (new LevelTwo()).resolve(componentNum, exDate);
    }

    /**
     * Level Two class
     */
    protected class LevelTwo {
      protected LevelTwo() {
      }

      protected LicenseInfo resolve(int componentNum, String exDate) throws
          Throwable {
        return (new LevelThree()).resolve(componentNum, exDate);
      }

      /**
       * Level Three class
       */
      protected class LevelThree {
        protected LevelThree() {
        }

        /**
         * @return LicenseInfo
         * @throws Throwable
         */
        protected LicenseInfo resolve(int componentNum, String exDate) throws
            Throwable {
          // A new LicenseChecker is created for each lookup; nothing is cached between calls.
          return (new LicenseChecker()).checkSecurity(componentNum, exDate);
        }
      }
    }
  }
}
