/*
 * The game's single device callback, stored by DevInfo.Init.
 */
package com.prinera.yovoplugin;

/**
 * Implemented by the game: device answers, such as the camera permission (0 granted, 1 not).
 */
public interface IOnClient
{
    void    OnCheckPermissionCamera(int response);
}
