<#-- plain sign-in view: the platform signs in through Shiro (HTTP Basic here) -->
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>login</title></head>
<body data-view="login"><p>Please sign in.</p></body></html>
